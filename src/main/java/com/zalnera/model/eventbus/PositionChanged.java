package com.zalnera.model.eventbus;

/**
 * Posted on EventBus when a location fix has been stored in GlobalData.
 */
public class PositionChanged {
}
