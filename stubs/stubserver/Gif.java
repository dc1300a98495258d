package stubserver;

import java.util.ArrayList;
import java.util.List;

/** One entry of the server's own Giphy catalogue; the GIF file is generated and served by the server. */
public final class Gif {
    public final String id;
    public String title;
    public final List<String> tags = new ArrayList<>();
    public int width;
    public int height;
    public String url;
    public int size;

    public Gif(String id) {
        this.id = id;
    }

    public boolean matches(String q) {
        String needle = q.toLowerCase().trim();
        if (needle.isEmpty()) return false;
        for (String word : needle.split("\\s+")) {
            boolean hit = title != null && title.toLowerCase().contains(word);
            for (String t : tags) hit |= t.toLowerCase().contains(word);
            if (!hit) return false;
        }
        return true;
    }
}
