/*
 * List item carrying a message count. Equality and hash depend only on the count, while getKey
 * returns "new" for every count.
 */
package app.support2;


public final class NewMessagesItem implements SupportListItem {
    public final int count;

    public NewMessagesItem(int i) {
        this.count = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewMessagesItem)) {
            return false;
        }
        NewMessagesItem newMessagesItem = (NewMessagesItem) obj;
        return this.count == newMessagesItem.count;
    }

    @Override
    public final String getKey() {
        // Items with different counts share this key even though they are unequal; counts 3 and 5
        // both give "new".
        return "new";
    }

    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    public final String toString() {
        return new StringBuilder("NewMessages(count=").append(this.count).append(")").toString();
    }
}
