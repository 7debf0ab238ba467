/*
 * Screen for composing and publishing a task: a title, a price, a quantity, deadline and
 * settlement times, an optional password, and an ordered list of image and text description items.
 * The description items live in mItemModels, which feeds the RecyclerView adapter, is checked by
 * the publish handler and is sent as the DTO's attribute list. Items are added through a popup:
 * text items are appended at once, while image items are picked, compressed and uploaded first,
 * then appended using the URL the server returns. Each addition rebuilds the adapter and then
 * scrolls to the bottom. Publishing runs the validation chain and, on server success, opens the
 * task list and closes this screen.
 */
package com.bratetra.duomi.task.ui.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityKeyboardDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.dialog.TimeSelectDialog;
import com.bratetra.duomi.base.manager.AlbumManager;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.manager.CameraAlbumCallback;
import com.bratetra.duomi.base.model.AlbumModel;
import com.bratetra.duomi.base.util.ImageUtils;
import com.bratetra.duomi.base.view.CustomPopWindow;
import com.bratetra.duomi.task.bean.param.AddTaskDTO;
import com.bratetra.duomi.task.bean.vo.AddTaskAttributesVO;
import com.bratetra.duomi.task.bean.vo.AddTaskDataVO;
import com.bratetra.duomi.task.ui.vh.PublishTaskVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.manager.PreviewManager;
import com.sytelio.basic.util.DateUtils;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.AbstractUploadResponse;
import com.sytelio.network.model.UploadFile;
import com.sytelio.network.request.IRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

public class PublishTaskActivity extends BaseActivity<PublishTaskVH> {
    /**
     * Description items in display order; type 1 is an image whose content is the uploaded image
     * reference, type 2 is text typed into the row's EditText.
     */
    private List<AddTaskAttributesVO> mItemModels = new ArrayList<>();
    private CommonAdapter<AddTaskAttributesVO> mAdapter;
    /**
     * Picked deadline and settlement times in epoch milliseconds; both stay 0 until the matching
     * dialog returns a date.
     */
    long mDeadlineTime;
    long mSettlementTime;
    /**
     * Whether the password checkbox is ticked; the publish handler requires a non-empty password
     * only while this is true.
     */
    private boolean mIsEncry;
    /**
     * Most recently created add-item popup, dismissed by the text-add handler and by a successful
     * image upload.
     */
    private CustomPopWindow mCustomPopWindow;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityKeyboardDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_publish_task;
    }

    @Override
    protected void initDatas() {
        setTitle("发布任务");
        // The right-hand title-bar text serves as the publish button; its click handler is set in
        // initEvents.
        mVH.tv_right.setText("发布");
    }

    @Override
    protected void initEvents() {
        mVH.iv_add.setOnClickListener(v -> doShowAddTaskPop());
        mVH.tv_cycle_time.setOnClickListener(v -> {
            new TimeSelectDialog(mContext).setData().setTitle("截止时间").setCallback(new Callback<Date>() {
                @Override
                public void ok(Date data) {
                    // The millisecond value is kept for the time-gap checks, while the formatted
                    // text shown in the view is what gets sent to the server.
                    mDeadlineTime = data.getTime();
                    mVH.tv_cycle_time.setText(DateUtils.getDateToString(data, DateUtils.Type.yyyy_MM_dd_SPACE_HH_mm_ss));
                }
            }).show();

        });
        mVH.tv_task_end_time.setOnClickListener(v -> {
            new TimeSelectDialog(mContext).setData().setTitle("结算时间").setCallback(new Callback<Date>() {
                @Override
                public void ok(Date data) {
                    mSettlementTime = data.getTime();
                    mVH.tv_task_end_time.setText(DateUtils.getDateToString(data, DateUtils.Type.yyyy_MM_dd_SPACE_HH_mm_ss));
                }
            }).show();

        });

        // Each click flips the flag and swaps the left drawable, so the icon always matches
        // mIsEncry.
        mVH.is_encry.setOnClickListener(v -> {
            if (mIsEncry) {
                mIsEncry = false;
                ImageUtils.setDrawableLeft(PublishTaskActivity.this, mVH.is_encry, R.mipmap.base_ic_checkbox_unchecked);
            } else {
                mIsEncry = true;
                ImageUtils.setDrawableLeft(PublishTaskActivity.this, mVH.is_encry, R.mipmap.base_ic_checkbox_select);
            }
        });
        mVH.tv_right.setOnClickListener(v -> {
            String title = mVH.ed_title.getText().toString().trim();
            String price = mVH.ed_price.getText().toString().trim();
            // Quantity comes from the input widget's count, and a count of 0 is rejected further
            // down.
            int quantity = mVH.layout_input.getCount();
            String deadline = mVH.tv_cycle_time.getText().toString();
            String settlementTime = mVH.tv_task_end_time.getText().toString();

            if (Utils.isEmpty(title)) {
                IShowToast("请输入标题");
                return;
            }
            if (Utils.isEmpty(deadline)) {
                IShowToast("请设置任务截止时间");
                return;
            }

            // mDeadlineTime holds the time picked in the 截止时间 dialog, so this is the deadline. It
            // must be at least 3,600,000 ms (one hour) after the moment of publishing.
            if (mDeadlineTime < System.currentTimeMillis() + (60 * 60 * 1000)) {
                IShowToast("截止时间必须大于当前1小时");
                return;
            }

            // Any price whose parsed value is exactly zero is rejected.
            if (Utils.strToDouble(price) == 0.0) {
                IShowToast("请输入正确价格");
                return;
            }
            if (Utils.isEmpty(settlementTime)) {
                IShowToast("请设置结算时间");
                return;
            }
            // Settlement must come at least 7,200,000 ms (two hours) after the deadline; for
            // example, a deadline picked at 15:00 needs a settlement at 17:00 or later.
            if (mSettlementTime < mDeadlineTime + (60 * 60 * 1000 * 2)) {
                IShowToast("结算时间必须大于任务截止时间2小时");
                return;
            }
            if (quantity == 0) {
                IShowToast("请输入数量");
                return;
            }

            if (mIsEncry && TextUtils.isEmpty(mVH.ed_psd.getText().toString())) {
                IShowToast("密码不能为空");
                return;
            }
            if (mItemModels.size() == 0) {
                IShowToast("请输入任务描述或者图片");
                return;
            }

            // Image items always carry an uploaded reference, so only text items can be blank; one
            // empty text row blocks publishing.
            for (AddTaskAttributesVO attribute : mItemModels) {
                if (attribute.getType() == 2 && Utils.isEmpty(attribute.getContent())) {
                    IShowToast("请输入任务描述片");
                    return;
                }
            }

            // The times are sent as the formatted strings shown on screen, not as the stored
            // milliseconds.
            AddTaskDataVO item = new AddTaskDataVO();
            item.setPrice(price);

            item.setQuantity(quantity);
            item.setTitle(title);
            item.setSettlementTime(settlementTime);
            item.setDeadline(deadline);
            // When the checkbox is off, an empty password is sent even if the field still holds
            // text.
            item.setPassword(mIsEncry ? mVH.ed_psd.getText().toString() : "");
            AddTaskDTO dto = new AddTaskDTO();
            dto.setTask(item);
            dto.setAttributes(mItemModels);
            doPublish(dto);

        });
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Vertical scrolling is turned off so the list lays out at full height and the enclosing
        // sv_scroll does all the scrolling.
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mVH.swipe_target.setNestedScrollingEnabled(false);
        mVH.swipe_target.setHasFixedSize(true);
        // initAdapter runs again each time an item is added, so this check stops a new divider
        // from being stacked on every rebuild.
        if (mVH.swipe_target.getItemDecorationCount() == 0) {
            mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(this, R.drawable.base_item_divider_1dp));
        }
        mAdapter = new CommonAdapter<AddTaskAttributesVO>(R.layout.task_publish_task_item, mItemModels) {
            @Override
            protected void convert(BaseViewHolder helper, AddTaskAttributesVO taskItemModel) {
                RelativeLayout deleteView = helper.getView(R.id.rl_delete);
                ImageView iv_img = helper.getView(R.id.iv_img);
                EditText ed_input = helper.getView(R.id.ed_input);
                // Type 1 rows show the image and hide the editor; any other type shows the editor.
                if (taskItemModel.getType() == 1) {
                    iv_img.setVisibility(View.VISIBLE);
                    ed_input.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(taskItemModel.getContent(), iv_img);
                } else {
                    iv_img.setVisibility(View.GONE);
                    ed_input.setVisibility(View.VISIBLE);
                }

                deleteView.setOnClickListener(v -> remove(taskItemModel));
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each keystroke writes straight into the bound model, so mItemModels
                        // always holds the current text when publish validates it.
                        taskItemModel.setContent(s.toString());
                    }
                };
                // Drop the watcher left on a recycled view before setting its text and attaching a new one
                if (ed_input.getTag() != null && ed_input.getTag() instanceof TextWatcher) {
                    // Without this removal, the setText below would fire the previous row's
                    // watcher and overwrite another item's content.
                    ed_input.removeTextChangedListener((TextWatcher) ed_input.getTag());
                }
                ed_input.setText(Utils.noNull(taskItemModel.getContent()));
                ed_input.addTextChangedListener(textWatcher);
                ed_input.setTag(textWatcher);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image references are collected in list order so the preview index lines
                        // up; for items [image A, text, image B], tapping B gives [A, B] and opens
                        // at index 1.
                        List<String> imgs = new ArrayList<>();
                        for (AddTaskAttributesVO attribute : mItemModels) {
                            if (attribute.getType() == 1) {
                                imgs.add(attribute.getContent());
                            }
                        }
                        for (int i = 0; i < imgs.size(); i++) {
                            // Matching is by content, so if two images share a reference the
                            // preview opens at the first one.
                            if (imgs.get(i).equals(taskItemModel.getContent())) {
                                new PreviewManager.Builder(mContext)
                                        .index(i)
                                        .addAll(imgs)
                                        .build();
                                return;
                            }
                        }

                    }
                });
            }

        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void doPublish(AddTaskDTO dto) {
        // A blocking loading dialog is shown while the request runs; a server-side failure leaves
        // the screen open and shows the server's message.
        IRequest.post(this, ApiConstants.添加任务.getUrl(), dto).loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase>() {

            @Override
            public void onSuccess(RSBase rs) {
                if (rs.isSuccess()) {
                    IShowToast("发布成功");
                    IStartActivity(MyTaskListActivity.class);
                    finish();
                } else {
                    IShowToast(rs.getMsg());
                }
            }
        });
    }


    private void doShowAddTaskPop() {
        // The popup is built on every tap of the add icon, offering an image option and a text
        // option.
        View view = LayoutInflater.from(mContext).inflate(R.layout.task_pop_add_type, null);
        LinearLayout ll_add_img = view.findViewById(R.id.ll_add_img);
        LinearLayout ll_add_font = view.findViewById(R.id.ll_add_font);
        ll_add_img.setOnClickListener(v -> {
            new AlbumManager.Builder(mContext)
                    .build(new CameraAlbumCallback() {
                        @Override
                        public void onResult(List<AlbumModel> albums) {
                            // Only the first selected entry is used.
                            File file = new File(albums.get(0).getPath());
                            uploadTaskImg(file);
                        }
                    });
        });
        ll_add_font.setOnClickListener(v -> {
            // Focus is blocked while the list is rebuilt so the new EditText does not take focus
            // and move the view; one second later focus is allowed again and the scroll view jumps
            // to the bottom to show the new row.
            mVH.rl_rv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            AddTaskAttributesVO addTaskAttributesVO = new AddTaskAttributesVO();
            addTaskAttributesVO.setType(2);
            mItemModels.add(addTaskAttributesVO);
            initAdapter();
            mAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVH.rl_rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    mVH.sv_scroll.fullScroll(View.FOCUS_DOWN);
                }
            }, 1000);
            // The popup field is assigned further down before the popup is shown, so it is already
            // set by the time this click can happen.
            mCustomPopWindow.dissmiss();
        });
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(view)
                .create();
        // The negative 162 dp vertical offset shifts the popup upward from its default position
        // below the add icon.
        mCustomPopWindow.showAsDropDown(mVH.iv_add, 0, -DisplayUtils.dip2px(mContext, 162));
    }

    /**
     * Compresses the chosen image, uploads it, and on success appends it as an image item using
     * the reference the server returns.
     */
    public void uploadTaskImg(File file) {
        int i = 0;
        // Compress repeatedly (up to 10 passes) until the file is at most 150 KB
        while (file.length() > 150 * 1024 && i < 10) {
            i++;
            try {
                // Luban leaves files under 150 KB untouched; an IOException is only printed, and
                // the loop then tries the same file again until the pass limit is reached.
                file = Luban.with(AppManager.getInstance().getContext()).ignoreBy(150).load(file)
                        .get(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An int hash plus a long timestamp is numeric addition before the string concatenation,
        // so for hash 12345 and time 1,000,000 the name is "1012345.png".
        String fileName = file.getAbsolutePath().hashCode() + System.currentTimeMillis() + ".png";
        IRequest.upload(mContext, ApiConstants.上传任务图片.getUrl()).loading(true).loadingImpl(new BusinessDialogImpl()).loadingTitle("封面上传中")
                .uploadFile(new UploadFile(fileName, file)).execute(new AbstractUploadResponse<RSBase<String>>() {
            @Override
            public void onSuccess(RSBase<String> rs) {
                // The popup is dismissed only on success, so after a failed upload it stays open
                // for another attempt.
                if (rs.isSuccess()) {
                    mVH.rl_rv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    AddTaskAttributesVO addTaskAttributesVO = new AddTaskAttributesVO();
                    addTaskAttributesVO.setType(1);
                    // The returned data string becomes the item's content and is what the row
                    // later loads with ImageLoader.
                    addTaskAttributesVO.setContent(rs.getData());
                    mItemModels.add(addTaskAttributesVO);
                    initAdapter();
                    mAdapter.notifyDataSetChanged();
                    // Same delayed focus restore and scroll to the bottom as for text items.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVH.rl_rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            mVH.sv_scroll.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 1000);
                    mCustomPopWindow.dissmiss();
                } else {
                    IShowToast(rs.getMsg());
                }
            }
        });
    }
}
