package com.evnoto.fortune_app.model;

import java.io.Serializable;

/**
 * Older form of the "step_count/sync" reply. It extends UploadStepsResponseModelV2, so the same
 * JSON fills it and it can be handed to screens that read the V2 model.
 */
public class UploadStepsResponseModel extends UploadStepsResponseModelV2 {

    public static class TodayReceivedRecordEntity implements Serializable {

        public static class OneEntity implements Serializable {
        }
    }
}
