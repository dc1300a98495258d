package stubserver;

import com.google.gson.JsonObject;

/** One user's team card (ExploreEndpoints). Change it while holding the State lock. */
public final class TeamCard {
    public final long cardId;
    public final long userId;
    /** "text" or "images". */
    public String cardType;
    /** TeamCardContent JSON {text{text}, images{pics[{path,width,height,url}]}}. */
    public JsonObject content;
    public long createTime;
    public long updateTime;
    /** "open" or "close". */
    public String state = "open";
    public boolean publishing;
    public long publishStart;
    public long publishEnd;
    /** Times the card was reported shown (card/show). */
    public long shows;

    public TeamCard(long cardId, long userId) {
        this.cardId = cardId;
        this.userId = userId;
    }
}
