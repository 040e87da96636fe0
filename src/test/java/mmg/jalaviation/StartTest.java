/*
 * Checks that the app opens on Home with a list built from the server's package and sharing types,
 * reading every row's title.
 */
package mmg.jalaviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsOnHomeWithTheServersTypes() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.rv_packageType);
        // ads (header + 2), choices header + 3 package types, sharing header + 3 sharing types
        assertEquals(11, list.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        // Joins every title with '|' so that a failing check prints all of them at once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = homeRow(main, i).findViewById(R.id.title);
            shown.append(title.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("Japan\n日本"));
        assertTrue(shown.toString(), shown.toString().contains("Culture\n文化"));
        assertTrue(shown.toString(), shown.toString().contains("d-eScape sharing"));
    }
}
