/*
 * Each constant names a server endpoint by its relative path, and getUrl builds the full address
 * by joining the base URL from SystemApi with that path. The base URL is read on every getUrl
 * call. The duomi.baseUrl system property therefore sets the host as it stands at call time, not
 * when the enum is loaded.
 */
package com.bratetra.duomi.base.constant;

/**
 * 接口管理
 *
 */

public enum ApiConstants {

    配置("api/config"),
    七牛配置("api/oss"),
    版本更新("api/version"),
    扫码登录("api/signIn/confirm"),
    获取用户信息("api/user/userInfo"),
    我的粉丝("api/user/myFans"),
    我的关注("api/user/myFollow"),
    支出支入("api/user/myGoldCoin"),
    余额明细("api/user/crashRecord"),
    微信联合登录("api/user/union/accessTokenLogin"),
    签到列表("api/user/proSignInList"),
    签到("api/user/signIn"),
    邀请客户("api/user/invite"),
    用户充值("api/user/cash"),
    注册H5扫码("api/h5/register"),
    确认H5扫码登录("api/h5/confirm"),
    添加任务("api/task/add"),
    /**
     * Unlike most entries, this path starts with a slash and carries a type query parameter;
     * getUrl appends it verbatim, so both are kept exactly as written.
     */
    上传任务图片("/api/uploadFile?type=task"),
    批量上传任务图片("/api/uploadFiles"),
    已接任务列表("api/task/myAccept"),
    自发审核列表("api/task/myApprove"),
    我的任务列表("api/task/myList"),
    删除任务("api/task/delete"),
    任务详情("api/task/detail"),
    任务审核详情("api/task/approveDetail"),
    任务列表("api/task/list"),
    接任务("api/task/receive"),
    完成任务("api/task/complete"),
    删除视频("api/video/delete"),
    我喜欢的视频("api/video/myLikeList"),
    作者视频列表("api/video/authorList"),
    获取视频奖励("api/reward"),
    快手奖励("api/ksReward"),
    我的作品("api/video/myList"),
    观看视频("api/video/viewVideo"),
    视频点赞("api/video/like"),
    举报选项列表("api/video/reportType"),
    举报视频("api/video/report"),
    举报评论回复("api/video/appraise/report"),
    视频评论点赞("api/video/appraise/like"),
    视频回复评论点赞("api/videoAppraiseReply/like"),
    视频列表("api/video/list"),
    删除评论("api/video/appraise/delete"),
    删除评论回复("api/videoAppraiseReply/delete"),
    视频评论列表("api/video/appraise/queryPage"),
    评论回复列表("api/video/videoAppraiseReply/list"),
    视频评论("api/video/appraise/add"),
    回复评论("api/videoAppraiseReply/add"),
    /**
     * Same upload path as 上传任务图片 but with type=video, so the two entries differ only in the query
     * parameter.
     */
    上传视频封面("/api/uploadFile?type=video"),
    添加视频("api/video/add"),
    浏览记录("api/productBrowseRecord/list"),
    商城轮播("api/shop/competitionList"),
    店铺列表("api/shop/queryPage"),
    店铺商品列表("api/shop/productList"),
    商品评论("api/productAppraise/list"),
    商品详情("api/product/detail"),
    删除浏览记录("api/productBrowseRecord/delete"),
    收藏商品("api/productCollection/add"),
    删除收藏("api/productCollection/delete"),
    商品收藏列表("api/productCollection/list"),
    我的收货地址("api/user/address/queryUserAddress"),
    设置默认地址("api/user/address/updateDefaultUserAddress"),
    添加地址("api/user/address/addUserAddress"),
    更新地址("api/user/address/updateUserAddress"),
    删除地址("api/user/address/deleteUserAddress"),
    购物车列表("api/cart/list"),
    移入收藏夹并删除("api/cart/moveCollection"),
    查看商品规格("api/product/cartDetail"),
    添加商品购物车("api/cart/add"),
    修改购物车数量("api/cart/update"),
    删除购物车("api/cart/delete"),
    检查订单("api/order/checkOrder"),
    提交订单("api/order/submit"),
    订单列表("api/order/list"),
    取消订单("api/order/cancel"),
    订单修改地址("api/order/updateAddress"),
    删除订单("api/order/delete"),
    订单商品列表("api/order/product"),
    订单评论("api/order/appraise"),
    确认收货("api/order/signIn"),
    物流信息("api/order/logistics"),
    售后列表("api/rma/list"),
    退货原因("api/rma/reason"),
    申请售后("api/rma/add"),
    删除售后("api/rma/delete"),
    售后详情("api/rma/detail"),
    我的积分列表("api/user/userScore/list"),
    积分兑换未解锁米币列表("api/user/userScore/scoreExchangeList"),
    积分兑换未解锁米币("api/user/userScore/scoreExchange"),
    /**
     * This entry and the next keep a leading slash, unlike the neighbouring integral entries, and
     * getUrl does not strip it.
     */
    未解锁米币兑换积分列表("/api/user/userScore/goldExchangeList"),
    未解锁米币兑换积分("/api/user/userScore/goldExchange"),
    关注用户("api/fans/add"),
    取消关注("api/fans/cancel"),
    ;


    /**
     * Relative path placed after the base URL; only the constructor sets it.
     */
    private String apiName;

    private ApiConstants(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Concatenates without inserting a separator: with base URL B, 配置 yields B followed by
     * "api/config". The result is only well formed when the base URL ends in a slash, which the
     * default returned by SystemApi does.
     */
    public String getUrl() {
        return SystemApi.getBaseUrl() + apiName;
    }
}
