// Stand-in for Forge's ClientChatReceivedEvent (Forge cannot be had here).
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;

public class ClientChatReceivedEvent extends Event {
    public String message;

    public ClientChatReceivedEvent(String message) {
        this.message = message;
    }
}
