package com.evnoto.fortune_app.model;

/**
 * Holder of StepsDays, one day's step count of "step_range".
 */
public class StepRangeModel {

    public static class StepsDays {
        private String day;
        private int step;

        public StepsDays(String day, int step) {
            this.day = day;
            this.step = step;
        }

        public String getDay() {
            return day;
        }

        public int getStep() {
            return step;
        }
    }
}
