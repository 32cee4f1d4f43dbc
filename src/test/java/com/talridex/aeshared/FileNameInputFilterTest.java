/*
 * Attaches only FileNameInputFilter to a Robolectric EditText and checks which appended pieces of
 * text survive it.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Names typed for projects and tracks: characters a file name can't hold are refused. */
@RunWith(RobolectricTestRunner.class)
public class FileNameInputFilterTest {
    @Test
    public void refusesPathCharactersAndKeepsPlainNames() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.setFilters(new InputFilter[] { new FileNameInputFilter() });
        text.setText("Song 1");
        text.append("a/b");
        text.append("*");
        text.append("_2");
        // Of the three appends only "_2" stays, so "a/b" is dropped whole rather than just its
        // slash: one refused character rejects the entire inserted piece, while the space and
        // digit in "Song 1" pass.
        assertEquals("Song 1_2", text.getText().toString());
    }
}
