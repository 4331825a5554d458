/*
 * Declares an activity with no members, relying entirely on AppCompatActivity.
 */
package in.lorvirio.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
}
