package com.fendefen.formation.jobs;

import static org.junit.Assert.assertTrue;

import com.fendefen.formation.AppTestBase;
import com.fendefen.formation.fragments.FormsListFragment;

import org.junit.Test;

public class LoginJobsTest extends AppTestBase {
    @Test
    public void logInOnline() {
        FormsListFragment list = login("jdoe", "Passw0rd!");
        assertTrue(list.isResumed());
    }
}
