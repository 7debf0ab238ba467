// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the player view, a FrameLayout that
// plays through Android's MediaPlayer onto a TextureView, so state, progress and completion come from the platform's
// player. It inflates getLayoutId() and uses these ids from it when present (else plain views of its own, not shown):
// start (the play/pause button), surface_container (a ViewGroup for the video; else the player itself), progress (a
// SeekBar, 0-100), title, current and total (TextViews). There is no full screen. Tapping start: with no URL,
// onClickStartError; stopped or failed, start (but for a network URL off Wi-Fi, showWifiDialog(), which plays at once
// unless overridden); playing, pause; paused, resume. States (mCurrentState): 0 normal, 1 preparing, 2 playing, 5
// paused, 6 completed, 7 error.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import moe.codeest.enviews.ENPlayView;

public class StandardGSYVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final long PROGRESS_INTERVAL_MS = 300;

    protected Context mContext;
    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTextureViewContainer;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mHadSeekTouch;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected float mDownX;
    protected float mDownY;
    protected float mMoveY;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mShowVKey;
    protected boolean mBrightness;
    protected boolean mFirstTouch;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = this::updateProgress;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private Surface mSurface;
    private GestureDetector mGestureDetector;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout inflated into the player; 0 for none. */
    public int getLayoutId() {
        // GSYVideoPlayer's standard player returns its own bundled layout here. This stub returns
        // 0, so unless a subclass overrides this method, nothing is inflated.
        return 0;
    }

    private View find(String name) {
        int id = getResources().getIdentifier(name, "id", mContext.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = find("start");
        View container = find("surface_container");
        mTextureViewContainer = container instanceof ViewGroup ? (ViewGroup) container : this;
        View progress = find("progress");
        mProgressBar = progress instanceof SeekBar ? (SeekBar) progress : new SeekBar(context);
        View title = find("title");
        mTitleTextView = title instanceof TextView ? (TextView) title : new TextView(context);
        View current = find("current");
        mCurrentTimeTextView = current instanceof TextView ? (TextView) current : null;
        View total = find("total");
        mTotalTimeTextView = total instanceof TextView ? (TextView) total : null;

        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mPlayer != null) {
                    mPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(textureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // In GSYVideoPlayer, a double tap on a player that has started playing pauses or
                // resumes it. Here, touchDoubleUp does nothing unless a subclass overrides it.
                touchDoubleUp(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickBlank(mUrl, mTitle, StandardGSYVideoPlayer.this);
                }
                return true;
            }
        });
        mTextureViewContainer.setOnTouchListener((v, event) -> {
            mGestureDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchSurfaceDown(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mIsTouchWiget) {
                touchSurfaceMoveFullLogic(Math.abs(event.getX() - mDownX), Math.abs(event.getY() - mDownY));
            }
            return true;
        });
    }

    // ---- settings ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here. In GSYVideoPlayer, it turns on caching the video to disk
        // while it plays.
        if (mPlayer != null) {
            release();
        }
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        resetProgressAndTime();
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void setMapHeadData(Map<String, String> mapHeadData) {
        mMapHeadData = mapHeadData == null ? new HashMap<>() : new HashMap<>(mapHeadData);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The player on screen: always this one, as there is no full-screen copy. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    // ---- playing ----

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        GSYVideoManager.instance().setCurrent(this);
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mPrepared = true;
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mTotalTimeTextView != null) {
                mTotalTimeTextView.setText(CommonUtil.stringForTime(mp.getDuration()));
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
            updateProgress();
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            if (mLooping) {
                // a looping player that still completes (the platform's loops by itself) starts over
                mp.seekTo(0);
                mp.start();
                return;
            }
            mProgressBar.setProgress(100);
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mPlayer) {
                playError();
            }
            return true;
        });
        try {
            if (mUrl != null && mUrl.contains("://")) {
                player.setDataSource(mContext, Uri.parse(mUrl), mMapHeadData);
            } else {
                player.setDataSource(mUrl);
            }
            player.setLooping(mLooping);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            applyMute();
            setStateAndUi(CURRENT_STATE_PREPAREING);
            player.prepareAsync();
        } catch (Exception e) {
            playError();
        }
    }

    private void playError() {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void applyMute() {
        if (mPlayer != null) {
            float volume = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (mUrl.startsWith("http") && !NetworkUtils.isWifiConnected(mContext)) {
                    showWifiDialog();
                } else {
                    startButtonLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
                onVideoResume();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                startButtonLogic();
                break;
            default:
                break;
        }
    }

    /** Asked before playing a network video off Wi-Fi; there is no dialog here, so it plays. */
    protected void showWifiDialog() {
        startButtonLogic();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mPlayer != null) {
            mPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mPlayer != null && mPrepared) {
            mPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            updateProgress();
        }
    }

    public void release() {
        releasePlayer();
        GSYVideoManager.instance().clearCurrent(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        mPrepared = false;
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            try {
                player.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state != CURRENT_STATE_PLAYING) {
            mHandler.removeCallbacks(mProgressTask);
        }
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        }
    }

    // ---- progress ----

    private void updateProgress() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer == null || !mPrepared || mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        if (duration > 0 && !mHadSeekTouch) {
            mProgressBar.setProgress((int) (position * 100L / duration));
            if (mCurrentTimeTextView != null) {
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
            }
        }
        mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
    }

    protected void resetProgressAndTime() {
        mProgressBar.setProgress(0);
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime((int) ((long) getDuration() * progress / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = false;
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo((int) ((long) getDuration() * seekBar.getProgress() / 100));
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, this);
            }
        }
    }

    // ---- gestures (hooks for subclasses) ----

    protected void touchSurfaceDown(float x, float y) {
        mDownX = x;
        mDownY = y;
        mMoveY = 0;
        mChangeVolume = false;
        mChangePosition = false;
        mShowVKey = false;
        mBrightness = false;
        mFirstTouch = true;
    }

    /** Decides once per gesture what a drag means: sideways seeks, up or down sets brightness (left) or volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int threshold = ViewConfiguration.get(mContext).getScaledTouchSlop() * 4;
        if (!mFirstTouch || Math.max(absDeltaX, absDeltaY) < threshold) {
            return;
        }
        mFirstTouch = false;
        if (absDeltaX >= absDeltaY) {
            mChangePosition = true;
        } else if (mDownX < getWidth() / 2f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    /** A double tap on the video; nothing by default. */
    protected void touchDoubleUp(MotionEvent e) {
    }
}
