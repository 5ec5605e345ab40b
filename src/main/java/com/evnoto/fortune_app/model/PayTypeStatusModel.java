/*
 * Holds a response with an error code, a message and a DataBean describing payout options. The
 * DataBean carries a status bean for each of three payout methods, a list of selectable amounts,
 * an H5 page link with a real-name flag, and a protocol address. Fields are private and reached
 * through accessors. The nested beans are plain holders with no logic, so every getter returns
 * what was last set, which is null for an unset object or string and false for an unset boolean.
 * The three method beans share the same four fields: supported, real-name and banded flags plus an
 * error message. Unlike the step models, none of these classes implements Serializable.
 */
package com.evnoto.fortune_app.model;

import java.util.List;

public class PayTypeStatusModel {

    /**
     * Stays null until setData is called, so check it before chaining into getPay_type or
     * getAmount_list.
     */
    private DataBean data;
    /**
     * Plain status fields of the response; this class attaches no meaning to particular codes or
     * messages.
     */
    private int error_code;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * Holds one status bean per payout method; any of them may be null.
         */
        private PayTypeBean pay_type;
        /**
         * Amounts are strings, so they must be parsed before arithmetic; "10.00" has to become a
         * number first.
         */
        private List<AmountListBean> amount_list;
        private WetaxH5Bean wetax_h5;
        private String withdraw_protocol_url;//提现协议地址

        public PayTypeBean getPay_type() {
            return pay_type;
        }

        public void setPay_type(PayTypeBean pay_type) {
            this.pay_type = pay_type;
        }

        public List<AmountListBean> getAmount_list() {
            return amount_list;
        }

        public void setAmount_list(List<AmountListBean> amount_list) {
            this.amount_list = amount_list;
        }
        /**
         * Returns the protocol address, or null while the field holds nothing.
         */
        public String getWithdraw_protocol_url() {
            return withdraw_protocol_url;
        }

        public WetaxH5Bean getWetax_h5() {
            return wetax_h5;
        }

        public void setWetax_h5(WetaxH5Bean wetax_h5) {
            this.wetax_h5 = wetax_h5;
        }

        /**
         * Each of the three beans is a separate field, so a null check on one says nothing about
         * the others.
         */
        public static class PayTypeBean {

            private BankBean bank;
            private WechatBean wechat;
            private AlipayBean alipay;

            public BankBean getBank() {
                return bank;
            }

            public void setBank(BankBean bank) {
                this.bank = bank;
            }

            public WechatBean getWechat() {
                return wechat;
            }

            public void setWechat(WechatBean wechat) {
                this.wechat = wechat;
            }

            public AlipayBean getAlipay() {
                return alipay;
            }

            public void setAlipay(AlipayBean alipay) {
                this.alipay = alipay;
            }

            public static class BankBean {

                /**
                 * Whether this method can be used; an unset value reads as false through
                 * isSupport.
                 */
                private boolean is_support;
                private boolean is_realname;
                /**
                 * Message string returned as stored; it may be null.
                 */
                private String err_msg;
                private boolean is_banded;
                /**
                 * Named without the is_ prefix, so JavaBeans introspection reports the property as
                 * "support", not "is_support".
                 */
                public boolean isSupport() {
                    return is_support;
                }

                public void setIs_support(boolean is_support) {
                    this.is_support = is_support;
                }

                public boolean isRealname() {
                    return is_realname;
                }

                public void setIs_realname(boolean is_realname) {
                    this.is_realname = is_realname;
                }

                public String getErr_msg() {
                    return err_msg;
                }

                public void setErr_msg(String err_msg) {
                    this.err_msg = err_msg;
                }

                /**
                 * Returns the banded flag, false when never set.
                 */
                public boolean isbanded() {
                    return is_banded;
                }

                public void setIs_banded(boolean is_banded) {
                    this.is_banded = is_banded;
                }

            }

            /**
             * Same four fields and read methods as BankBean.
             */
            public static class WechatBean {

                private boolean is_support;
                private boolean is_realname;
                private String err_msg;
                private boolean is_banded;
                public boolean isSupport() {
                    return is_support;
                }

                public void setIs_support(boolean is_support) {
                    this.is_support = is_support;
                }

                public boolean isRealname() {
                    return is_realname;
                }

                public void setIs_realname(boolean is_realname) {
                    this.is_realname = is_realname;
                }

                public String getErr_msg() {
                    return err_msg;
                }

                public void setErr_msg(String err_msg) {
                    this.err_msg = err_msg;
                }

                public boolean isbanded() {
                    return is_banded;
                }

            }

            /**
             * Same four fields and read methods as BankBean.
             */
            public static class AlipayBean {

                private boolean is_support;
                private boolean is_realname;
                private String err_msg;
                private boolean is_banded;
                public boolean isSupport() {
                    return is_support;
                }

                public void setIs_support(boolean is_support) {
                    this.is_support = is_support;
                }

                public boolean isRealname() {
                    return is_realname;
                }

                public void setIs_realname(boolean is_realname) {
                    this.is_realname = is_realname;
                }

                public String getErr_msg() {
                    return err_msg;
                }

                public void setErr_msg(String err_msg) {
                    this.err_msg = err_msg;
                }

                public boolean isbanded() {
                    return is_banded;
                }

            }
        }

        /**
         * One selectable amount with flags for first use, current selection and exceeding the
         * balance.
         */
        public static class AmountListBean {

            private boolean is_first;
            private String amount;
            /**
             * Read by isSelect and written by setSelect, so code can change an entry's selection
             * after the entry is built.
             */
            private boolean is_select;
            /**
             * Read by isover_balance; this class does not compare amount with any balance itself.
             */
            private boolean is_over_balance;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            /**
             * Lower-case getter names such as isfirst differ from the isSelect style, so code must
             * use each name exactly.
             */
            public boolean isfirst() {
                return is_first;
            }

            public void setIsfirst(boolean is_first) {
                this.is_first = is_first;
            }

            public boolean isover_balance() {
                return is_over_balance;
            }

            public void setIs_over_balance(boolean is_over_balance) {
                this.is_over_balance = is_over_balance;
            }

            public boolean isSelect() {
                return is_select;
            }

            public void setSelect(boolean is_select) {
                this.is_select = is_select;
            }
        }

        /**
         * Holds an H5 page address together with a real-name flag.
         */
        public static class WetaxH5Bean {

            private boolean is_realname;
            private String h5_url;

            /**
             * Named isIs_realname, unlike the isRealname getters in the method beans, so code
             * reading both must use each name as it stands.
             */
            public boolean isIs_realname() {
                return is_realname;
            }

            public void setIs_realname(boolean is_realname) {
                this.is_realname = is_realname;
            }

            /**
             * Null until setH5_url is called with a value.
             */
            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }
        }
    }
}
