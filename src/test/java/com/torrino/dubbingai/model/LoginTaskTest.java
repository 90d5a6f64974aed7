/*
 * Writes a LoginTask into a Parcel, reads it back through CREATOR, and checks that each of the
 * five constructor values comes back under its getter.
 */
package com.torrino.dubbingai.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    @Test
    public void loginTaskSurvivesTheParcelThatCarriesItToLogin() {
        LoginTask task = new LoginTask(2, 17, 1, 5, "https://example.test/intro.mp3");
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        // Rewinds to the start of the parcel. Without this, reading would begin after the written
        // data and would not return the task's values.
        parcel.setDataPosition(0);
        LoginTask read = LoginTask.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.getTaskType());
        assertEquals(17, read.getVoiceId());
        assertEquals(1, read.getPanel());
        assertEquals(5, read.getTagId());
        assertEquals("https://example.test/intro.mp3", read.getVoiceUrl());
    }
}
