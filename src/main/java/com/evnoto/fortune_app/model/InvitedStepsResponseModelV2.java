/*
 * Serializable response holding a user's step standing for the day: rank, highest step count,
 * today's steps and bonus total, plus a record of reward tiers. Fields are public and also have
 * getters and setters. The tier record sits in the field data, which the getter and setter named
 * for today's received record read and write. TodayReceivedRecordEntity holds ten lists named one
 * to ten, and each Entity in them pairs a label with a DataEntity giving a step range, an amount
 * and a status. Every nested type implements Serializable, so the whole object graph serializes
 * together; a member of a non-Serializable type would make writeObject throw
 * NotSerializableException.
 */
package com.evnoto.fortune_app.model;

import java.io.Serializable;
import java.util.List;

public class InvitedStepsResponseModelV2 implements Serializable{
    /**
     * Public with no getter or setter, so callers read error_code and message directly.
     */
    public int error_code;
    public String message;


    public int rank;//目前几名
    public int max_step_count;//最大步数
    public int today_step_count;//今日步数
    /**
     * A double, so sums of amounts can carry binary rounding error; 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double today_bonus_total;
    /**
     * The tier record is stored under the name data; the accessors below read and write this
     * field.
     */
    public TodayReceivedRecordEntity data;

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
     * Returns the data field itself, not a copy, so changes to the returned record show up in this
     * response.
     */
    public TodayReceivedRecordEntity getToday_received_record() {
        return data;
    }

    public void setToday_received_record(TodayReceivedRecordEntity data) {
        this.data = data;
    }

    /**
     * Ten separate fields instead of one list, so each slot has its own name; a slot that was
     * never set stays null.
     */
    public static class TodayReceivedRecordEntity implements Serializable{
        /**
         * Each list can be null or empty, and the getters return it as is, so check before
         * iterating.
         */
        public List<Entity> one;
        public List<Entity> two;
        public List<Entity> three;
        public List<Entity> four;
        public List<Entity> five;
        public List<Entity> six;
        public List<Entity> seven;
        public List<Entity> eight;
        public List<Entity> nine;
        public List<Entity> ten;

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
        public static class Entity implements Serializable{
            public String label;
            /**
             * Null until set; getData returns it unchanged.
             */
            public DataEntity data;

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

            public static class DataEntity implements Serializable{

                /**
                 * With max_step this gives a step range; nothing in this class checks that
                 * min_step is at most max_step.
                 */
                public int min_step;//最小步数
                public int max_step;//最大步数
                /**
                 * Amount for this tier, kept as a double with the same rounding behaviour as
                 * today_bonus_total.
                 */
                public double money;
                /**
                 * A plain int code; this class gives no meaning to its values.
                 */
                public int status;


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

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }
}
