/*
 * Pairs a listener object with a messenger created for a given context. Events the messenger
 * delivers reach the subclass's onEvent, and forwardShort and forward send messages through the
 * same messenger.
 */
package app.listener;

import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;

/**
 * 单个监听器条目，封装 LocationProvider 句柄和事件转发逻辑。
 * Single listener entry; wraps LocationProvider handle and event forwarding.
 */
public abstract class ListenerEntry<T>
{
    public T item;
    public LocationProvider handle;

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor passes it to createMessenger.
     */
    public EventListener callback = new EventListener()
    {
        @Override
        public void onEvent(final int event, final int arg1, final int arg2, final Object obj)
        {
            ListenerEntry.this.onEvent(event, arg1, arg2, obj);
        }
    };

    public ListenerEntry(T item, AppContext context)
    {
        this.item = item;
        // Each entry gets its own messenger bound to the supplied context.
        this.handle = SdkContext.getHandlerFactory().createMessenger(context, callback);
    }

    public abstract void onEvent(int event, int arg1, int arg2, Object obj);

    public T getItem()
    {
        return item;
    }

    public void forwardShort(final int what, final Object param)
    {
        // Sends only what and an object; forward also carries two int arguments.
        this.handle.sendObjectMessage(what, param);
    }

    public void forward(final int what, final int arg1, final int arg2, final Object param)
    {
        this.handle.sendMessageWithObject(what, arg1, arg2, param);
    }
}
