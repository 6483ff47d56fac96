/*
 * Holds the home promotion response: a code, a message, action_time and a PromotionBean containing
 * five promotion lists. The buy, full, group and special lists share PromotionListBean, while
 * package entries use ComboListBean. Several getters return substitute values instead of raw
 * fields. The package list and every ComboListBean getter turn null into an empty value, and
 * PromotionListBean derives its picture address and its localized type label from promotion_type.
 */
package com.rs.dhb.home.model;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMidBean {

    private int action_time;
    private String code;
    private PromotionBean data;
    private String message;

    public int getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public PromotionBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PromotionBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Groups promotions by kind. Four kinds share one entry type, and only the package list has
     * its own.
     */
    public static class PromotionBean {
        private List<PromotionListBean> promotion_buy_list;
        private List<PromotionListBean> promotion_full_list;
        private List<PromotionListBean> promotion_group_list;
        private List<ComboListBean> promotion_package_list;
        private List<PromotionListBean> promotion_special_list;

        public List<PromotionListBean> getPromotion_buy_list() {
            return promotion_buy_list;
        }

        public List<PromotionListBean> getPromotion_full_list() {
            return promotion_full_list;
        }

        public List<PromotionListBean> getPromotion_group_list() {
            return promotion_group_list;
        }

        public List<ComboListBean> getPromotion_package_list() {
            // A missing package list yields a new empty list on each call, so anything added to
            // that result is lost. The other four getters return null as stored.
            return promotion_package_list == null ? new ArrayList<ComboListBean>() : promotion_package_list;
        }

        public List<PromotionListBean> getPromotion_special_list() {
            return promotion_special_list;
        }

        public void setPromotion_buy_list(List<PromotionListBean> promotion_buy_list) {
            this.promotion_buy_list = promotion_buy_list;
        }

        public void setPromotion_full_list(List<PromotionListBean> promotion_full_list) {
            this.promotion_full_list = promotion_full_list;
        }

        public void setPromotion_group_list(List<PromotionListBean> promotion_group_list) {
            this.promotion_group_list = promotion_group_list;
        }

        public void setPromotion_package_list(List<ComboListBean> promotion_package_list) {
            this.promotion_package_list = promotion_package_list;
        }

        public void setPromotion_special_list(List<PromotionListBean> promotion_special_list) {
            this.promotion_special_list = promotion_special_list;
        }

        public static class PromotionListBean {

            /**
             * Dates, counts, quota and status are all kept as strings exactly as received; nothing
             * in this class parses them.
             */
            private String begin_date;
            private String end_date;
            private String goods_count_used;
            private String product_quota;
            private String promotion_id;
            private String promotion_name;
            private String promotion_status;
            private String promotion_type;
            private String promotion_type_zh;
            private String status_en;
            /**
             * Can be filled in by the first call to getPicture_url when it is empty.
             */
            private String picture_url;

            public String getBegin_date() {
                return begin_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getGoods_count_used() {
                return goods_count_used;
            }

            public String getPicture_url() {
                // This branch runs only when no picture is set. The built address is written back
                // into the field, so later calls return it directly and the branch runs at most
                // once.
                if(StringUtils.isEmpty(picture_url)){
                    // fall back to a bundled image resource per promotion type
                    picture_url = "res://com.rs.dhb/";
                    switch (promotion_type) {
                        case "special":
                            picture_url+="2131231363";
                            break;
                        case "buy_present":
                            picture_url+="2131231361";
                            break;
                        case "group_buy":
                            picture_url+="2131231362";
                            break;
                        case "full_gift":
                            picture_url+="2131231360";
                            break;
                        default:
                            break;
                    }
                }
                return picture_url;
            }

            public String getProduct_quota() {
                return product_quota;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public String getPromotion_name() {
                return promotion_name;
            }

            public String getPromotion_status() {
                return promotion_status;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            public String getPromotion_type_zh() {
                // The label is looked up by promotion_type in string resources through the
                // app-wide context, so it follows the app's locale. Unknown types give an empty
                // string.
                switch (promotion_type) {
                    case "special":
                        return AppConfig.context.getString(R.string.tejiazhuanqu_dlh);
                    case "buy_present":
                        return AppConfig.context.getString(R.string.maizengzhuanqu_y6i);
                    case "group_buy":
                        return AppConfig.context.getString(R.string.xianshituangou_s7z);
                    case "full_gift":
                        return AppConfig.context.getString(R.string.manzengzhuanqu_xxn);
                    default:
                        return "";
                }
            }

            public String getStatus_en() {
                return status_en;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setGoods_count_used(String goods_count_used) {
                this.goods_count_used = goods_count_used;
            }

            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public void setProduct_quota(String product_quota) {
                this.product_quota = product_quota;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public void setPromotion_name(String promotion_name) {
                this.promotion_name = promotion_name;
            }

            public void setPromotion_status(String promotion_status) {
                this.promotion_status = promotion_status;
            }

            public void setPromotion_type(String promotion_type) {
                this.promotion_type = promotion_type;
            }

            public void setPromotion_type_zh(String promotion_type_zh) {
                this.promotion_type_zh = promotion_type_zh;
            }

            public void setStatus_en(String status_en) {
                this.status_en = status_en;
            }
        }

        /**
         * Package entry. Unlike PromotionListBean, it is a non-static inner class of
         * PromotionBean, and every getter turns null into an empty string or list.
         */
        public class ComboListBean {

            private String begin_date;
            private String end_date;
            private String goods_counts;
            private List<String> goods_picture;
            private String package_amount;
            private String package_id;
            private String package_name;
            private String package_status;
            private String save_money;

            public String getBegin_date() {
                // Turning null into an empty string here and in the getters below lets callers
                // display or join values without null checks.
                return begin_date==null?"":begin_date;
            }

            public String getEnd_date() {
                return end_date==null?"":end_date;
            }

            public String getGoods_counts() {
                return goods_counts==null?"":goods_counts;
            }

            public List<String> getGoods_picture() {
                // When pictures are absent a new empty list is returned, so nothing added to it is
                // kept.
                return goods_picture==null? new ArrayList<String>() : goods_picture;
            }

            public String getPackage_amount() {
                return package_amount==null?"":package_amount;
            }

            public String getPackage_id() {
                return package_id==null?"":package_id;
            }

            public String getPackage_name() {
                return package_name==null?"":package_name;
            }

            public String getPackage_status() {
                return package_status==null?"":package_status;
            }

            public String getSave_money() {
                return save_money==null?"":save_money;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setGoods_counts(String goods_counts) {
                this.goods_counts = goods_counts;
            }

            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
            }

            public void setPackage_amount(String package_amount) {
                this.package_amount = package_amount;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public void setPackage_status(String package_status) {
                this.package_status = package_status;
            }

            public void setSave_money(String save_money) {
                this.save_money = save_money;
            }
        }
    }
}
