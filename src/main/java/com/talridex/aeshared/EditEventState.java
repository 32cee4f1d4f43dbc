/*
 * States a note edit touch moves through, held in MidiNoteEditTool.editState.
 */
package com.talridex.aeshared;

enum EditEventState {EDIT_EVENT_DOWN, EDIT_EVENT_POSSIBLE, EDIT_EVENT_CONFIRMED, EDIT_EVENT_CANCELLED, EDIT_EVENT_RECTANGLE, EDIT_EVENT_DUMMY_KEYBOARD};
