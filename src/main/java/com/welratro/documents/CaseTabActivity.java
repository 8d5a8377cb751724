package com.welratro.documents;

import androidx.appcompat.app.AppCompatActivity;

/** The case screen, opened with the case in extra intent_extra_case (filled in by the case-screen work). */
public class CaseTabActivity extends AppCompatActivity {
}
