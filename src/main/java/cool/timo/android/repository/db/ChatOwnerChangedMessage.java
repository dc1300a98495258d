/*
 * Chat message that also carries a FamilyOwnerChangeMessage in its owner field.
 */
package cool.timo.android.repository.db;

public class ChatOwnerChangedMessage extends ChatMessage{

    private FamilyOwnerChangeMessage owner;

    public void setOwner(FamilyOwnerChangeMessage owner) {
        this.owner = owner;
    }

    public FamilyOwnerChangeMessage getOwner() {
        return owner;
    }
}
