/*
 * Gesture states of MidiDrawController, kept in its gestureState field.
 */
package com.talridex.aeshared;

enum TouchEventType {ADD_EVENT_DOWN, SHORT_TAP_EVENT, LONG_TAP_EVENT, MOVING_EVENT, STRETCHING_NOTE_EVENT, SELECT_EVENTS_RECTANGLE, DUMMY_EVENT_KEYBOARD, TAP_HANDLED};
