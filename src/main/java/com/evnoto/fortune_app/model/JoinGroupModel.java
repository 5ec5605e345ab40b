package com.evnoto.fortune_app.model;

/**
 * Reply of "get_joined_groups": the same shape as CreateGroupModel, so JoinGroupModel.Item is
 * CreateGroupModel.Item.
 */
public class JoinGroupModel extends CreateGroupModel {
}
