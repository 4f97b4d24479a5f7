// Stand-in for Firebase Cloud Messaging's client, which needs Google Play services and the maker's
// Firebase project: it issues this install's token and keeps the topics it is subscribed to.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    public synchronized Set<String> getTopics() {
        return new TreeSet<>(topics);
    }
}
