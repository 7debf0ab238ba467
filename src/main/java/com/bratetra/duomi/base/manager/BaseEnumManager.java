/*
 * Groups the app's numeric status codes as nested enums, each constant carrying its code in a
 * public int field. ReturnOrderStatus, LongType, OrderStatus and LogisticsStatus also have static
 * get methods that turn a raw code into display text. They do this by switching on literal numbers
 * rather than reading the constants, so a new constant needs a matching case added by hand. The
 * remaining enums only hold codes. Unknown codes yield an empty string, except in LogisticsStatus,
 * which yields "未知".
 */
package com.bratetra.duomi.base.manager;

public class BaseEnumManager {

    public enum ReturnOrderStatus {
        //退货中
        退货中(0),
        //退货成功
        成功(1),
        //退货失败
        失败(2),
        //退货关闭
        已取消(3);

        public int status;

        ReturnOrderStatus(int status) {
            this.status = status;
        }

        /**
         * Maps a return code to text equal to the constant's name; any code outside 0..3 yields an
         * empty string.
         */
        public static String get(int status) {
            switch (status) {
                case 0:
                    return "退货中";
                case 1:
                    return "成功";
                case 2:
                    return "失败";
                case 3:
                    return "已取消";
                default:
                    return "";
            }
        }

        /**
         * Same codes as get but worded for refunds: getRefund(1) gives "退款成功" where get(1) gives
         * "成功", and likewise for 2; codes 0 and 3 match get.
         */
        public static String getRefund(int status) {
            switch (status) {
                case 0:
                    return "退货中";
                case 1:
                    return "退款成功";
                case 2:
                    return "退款失败";
                case 3:
                    return "已取消";
                default:
                    return "";
            }
        }


    }

    /**
     * 操作类型
     */
    public enum LongType {
        回复(1), 回复评论(2),

        举报评论(3), 举报回复(4),
        删除回复(5),
        删除评论(6),
        ;

        public int type;

        LongType(int type) {
            this.type = type;
        }

        /**
         * Several codes share one label: 1 and 2 both give "回复", 3 and 4 both give "举报", so the
         * text cannot be mapped back to a single code.
         */
        public static String get(int type) {
            switch (type) {
                case 1:
                case 2:
                    return "回复";

                case 3:
                case 4:
                    return "举报";
                case 5:
                    return "删除回复";
                case 6:
                    return "删除评论";
                default:
                    return "";
            }
        }

    }

    /**
     * 订单状态
     */
    public enum OrderStatus {
        /**
         * 全部 (-1) has no case in get, so get(-1) returns an empty string.
         */
        全部(-1),
        待付款(0),
        待发货(1),
        待收货(2),
        待评价(3),
        已取消(4),
        已完成(5),
        退货中(6),
        退货完成(7);

        public int status;

        OrderStatus(int status) {
            this.status = status;
        }

        /**
         * The text is not always the constant name: status 0 is 待付款 yet get(0) returns "买家已付款",
         * and get(4) returns "交易关闭" for 已取消.
         */
        public static String get(int status) {
            switch (status) {
                case 0:
                    return "买家已付款";
                case 1:
                    return "待发货";
                case 2:
                    return "卖家已发货";
                case 3:
                    return "交易成功";
                case 4:
                    return "交易关闭";
                case 5:
                    return "已完成";
                case 6:
                    return "退货中";
                case 7:
                    return "退货完成";
                default:
                    return "";
            }
        }
    }


    /**
     * 物流状态
     */
    public enum LogisticsStatus {

        /**
         * Codes are not contiguous: 1 and 2 have no constant.
         */
        物流单号暂无结果(0),
        在途中(3),
        揽件中(4),
        疑难(5),
        已签收(6),
        退签中(7),
        派件中(8),
        退回中(9);

        public int status;

        LogisticsStatus(int status) {
            this.status = status;
        }

        /**
         * Unlike the other lookups, an unmatched code such as 1 or 2 returns "未知" rather than an
         * empty string.
         */
        public static String get(int status) {
            String stateStr = "";
            switch (status) {
                case 3:
                    stateStr = "在途中";
                    break;
                case 4:
                    stateStr = "揽件中";
                    break;
                case 5:
                    stateStr = "疑难";
                    break;
                case 6:
                    stateStr = "已签收";
                    break;
                case 7:
                    stateStr = "退签中";
                    break;
                case 8:
                    stateStr = "派件中";
                    break;
                case 9:
                    stateStr = "退回中";
                    break;
                case 0:
                    stateStr = "物流单号暂无结果";
                    break;
                default:
                    stateStr = "未知";
                    break;
            }
            return stateStr;
        }
    }

    public enum TaskSource {
        已接任务详情(1),
        自发任务审核详情(2),
        我的自发任务详情(3),
        接任务详情(4);

        public int source;

        TaskSource(int source) {
            this.source = source;
        }
    }

    public enum RewardLoadingState {
        启动(0), 播放(1),
        暂停(2), 重制(3),
        播放结束(4), 播放中(5),
        第三方播放(6), 第三方暂停(7), 第三方切换可见(8);

        public int state;

        RewardLoadingState(int state) {
            this.state = state;
        }
    }

    public enum VideoSource {
        /**
         * Declaration order differs from the codes: 视频第一次打开 has ordinal 1 but source 3, so use the
         * source field, not ordinal(), for the code.
         */
        视频(0), 视频第一次打开(3), 我喜欢的(1), 作者的(2);

        public int source;

        VideoSource(int source) {
            this.source = source;
        }
    }
}
