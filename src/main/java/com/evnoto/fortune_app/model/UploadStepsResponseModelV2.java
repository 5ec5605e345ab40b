/*
 * Serializable response holding a user's step standing for the day after an upload: rank, highest
 * step count, today's steps and bonus total, plus a record of reward tiers. Unlike the
 * invited-steps model, every field is private, there is no error code or message, and the tier
 * record is stored in a field named today_received_record that matches its accessors. The record
 * holds ten lists named one to ten, and each Entity in them pairs a label with a DataEntity giving
 * a step range, an amount and a status. Every nested class implements Serializable, so the whole
 * object graph serializes together.
 */
package com.evnoto.fortune_app.model;

import java.io.Serializable;
import java.util.List;

public class UploadStepsResponseModelV2 implements Serializable {
    /**
     * Private, so callers reach these values only through the getters and setters below.
     */
    private int rank;//目前几名
    private int max_step_count;//最大步数
    private int today_step_count;//今日步数
    /**
     * A double, so sums can carry binary rounding error; 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double today_bonus_total;
    /**
     * Null until setToday_received_record is called.
     */
    private TodayReceivedRecordEntity today_received_record;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getMax_step_count() {
        return max_step_count;
    }

    public void setMax_step_count(int max_step_count) {
        this.max_step_count = max_step_count;
    }

    public int getToday_step_count() {
        return today_step_count;
    }

    public void setToday_step_count(int today_step_count) {
        this.today_step_count = today_step_count;
    }

    public double getToday_bonus_total() {
        return today_bonus_total;
    }

    public void setToday_bonus_total(double today_bonus_total) {
        this.today_bonus_total = today_bonus_total;
    }

    /**
     * Returns the stored reference itself, so changes to the returned record change this response.
     */
    public TodayReceivedRecordEntity getToday_received_record() {
        return today_received_record;
    }

    public void setToday_received_record(TodayReceivedRecordEntity today_received_record) {
        this.today_received_record = today_received_record;
    }



    /**
     * Ten named slots, one to ten; each slot stays null until its setter runs.
     */
    public static class TodayReceivedRecordEntity implements Serializable {
        /**
         * Each list may be null or empty, and the getters return it unchanged, so check before
         * iterating.
         */
        private List<Entity> one;
        private List<Entity> two;
        private List<Entity> three;
        private List<Entity> four;
        private List<Entity> five;
        private List<Entity> six;
        private List<Entity> seven;
        private List<Entity> eight;
        private List<Entity> nine;
        private List<Entity> ten;

        public List<Entity> getOne() {
            return one;
        }

        public void setOne(List<Entity> one) {
            this.one = one;
        }

        public List<Entity> getTwo() {
            return two;
        }

        public void setTwo(List<Entity> two) {
            this.two = two;
        }

        public List<Entity> getThree() {
            return three;
        }

        public void setThree(List<Entity> three) {
            this.three = three;
        }

        public List<Entity> getFour() {
            return four;
        }

        public void setFour(List<Entity> four) {
            this.four = four;
        }

        public List<Entity> getFive() {
            return five;
        }

        public void setFive(List<Entity> five) {
            this.five = five;
        }

        public List<Entity> getSix() {
            return six;
        }

        public void setSix(List<Entity> six) {
            this.six = six;
        }

        public List<Entity> getSeven() {
            return seven;
        }

        public void setSeven(List<Entity> seven) {
            this.seven = seven;
        }

        public List<Entity> getEight() {
            return eight;
        }

        public void setEight(List<Entity> eight) {
            this.eight = eight;
        }

        public List<Entity> getNine() {
            return nine;
        }

        public void setNine(List<Entity> nine) {
            this.nine = nine;
        }

        public List<Entity> getTen() {
            return ten;
        }

        public void setTen(List<Entity> ten) {
            this.ten = ten;
        }

        /**
         * One tier entry, a label string paired with its step range and amount.
         */
        public static class Entity implements Serializable {
            private String label;
            /**
             * Null until setData is called; getData returns it as is.
             */
            private DataEntity data;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public DataEntity getData() {
                return data;
            }

            public void setData(DataEntity data) {
                this.data = data;
            }

            /**
             * One tier's step range with its amount and status.
             */
            public static class DataEntity implements Serializable {

                /**
                 * Together with max_step this gives a range; nothing in this class checks that
                 * min_step is at most max_step.
                 */
                private int min_step;//最小步数
                private int max_step;//最大步数
                /**
                 * Amount for this tier, kept as a double.
                 */
                private double money;
                /**
                 * A plain int code; this class gives no meaning to its values.
                 */
                private int status;


                public int getMin_step() {
                    return min_step;
                }

                public void setMin_step(int min_step) {
                    this.min_step = min_step;
                }

                public int getMax_step() {
                    return max_step;
                }

                public void setMax_step(int max_step) {
                    this.max_step = max_step;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(double money) {
                    this.money = money;
                }

                public int getStatus() {
                    return status;
                }

                /**
                 * Stores any int without a range check.
                 */
                public void setStatus(int status) {
                    this.status = status;
                }
            }

        }
    }
}
