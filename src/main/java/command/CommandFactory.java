package command;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide event bus: one LiveData per key, all in one static map.
 * get(key).post(value) sends from any thread; get(key, type).observe(owner, observer) receives.
 */
public class CommandFactory {
    private static final Map<String, Channel<Object>> channels = new HashMap<>();

    public static synchronized Channel<Object> get(String key) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    public static <T> Channel<T> get(String key, Class<T> type) {
        return (Channel<T>) (Channel<?>) get(key);
    }

    public static class Channel<T> extends MutableLiveData<T> {
        public void post(T value) {
            postValue(value);
        }
    }
}
