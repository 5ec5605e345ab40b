package com.evnoto.fortune_app.model;

/**
 * Older form of the "get_friend_step_list" reply; same fields as InvitedStepsResponseModelV2.
 */
public class InvitedStepsResponseModel extends InvitedStepsResponseModelV2 {
}
