// Stands in for the Unity engine: the README's start command runs this under Robolectric with the
// SDK server stand-in; it plays the script named by -Dscript (one Unity call or player action a line).
package stubhost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        java.util.List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8);
        SdkServer server = SdkServer.start();
        try {
            Host host = new Host();
            for (String line : lines) { // the lines about how the game is started and what the server says
                if (line.trim().startsWith("@push ")) host.pushMessageId = line.trim().substring(6).trim();
                if (line.trim().startsWith("@init ")) SdkServer.setInitValues(line.trim().substring(6).trim().split("\\s+"));
            }
            host.start(!lines.contains("@noobb"));
            for (String line : lines) {
                if (!line.trim().equals("@noobb") && !line.trim().matches("@(push|init) .*")) host.exec(line);
            }
        } finally {
            server.stop();
        }
    }
}
