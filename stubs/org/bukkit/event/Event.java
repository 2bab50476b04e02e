/* Stand-in for org.bukkit.event.Event: something that happens on the server and is passed to listeners. */
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
