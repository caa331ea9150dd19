package messaging;

/** Stand-in for the messaging library's token store (the library is not served): keeps the token. */
public final class MessagingStore {

    public String token;
}
