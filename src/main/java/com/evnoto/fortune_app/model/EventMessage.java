package com.evnoto.fortune_app.model;

/**
 * EventBus event: state 1 shows the red dot on the mine page, state 2 makes the motion page
 * re-read and sync the steps.
 */
public class EventMessage {
    private int state;

    public EventMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
