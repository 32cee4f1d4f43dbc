/*
 * Yes-handler of the velocity question: it maps the owner's row index to a sound number through
 * getSoundNumberAt, then sets that velocity on the notes in the display's region. On no, onHide
 * changes nothing more than the value already stored on the track.
 */
package com.talridex.aeshared;

final class VelocityApplyConfirmation implements StateHandler {
         final VelocityApplyClickListener owner;
final int value;

         VelocityApplyConfirmation(VelocityApplyClickListener owner, int value) {
this.owner = owner;
 this.value = value;
         }

         @Override
         public final void onShow() {
             // Change all velocities for 'instrumentIndex' to 'value'
             owner.display.region.setVelocityOfNote(DrumPatternDisplay.getSoundNumberAt(owner.instrumentIndex, owner.display.getTrack()), value);
         }

         @Override
         public final void onHide() {
         }
     }
