/*
 * Exposes, through the static INSTANCE, the FenceController returned by
 * SdkContext.getInstance().getWifi(). ServiceHolder looks it up lazily on first use. Every
 * FenceController method forwards to it unchanged.
 */
package app.service.locator;

import d.a.c.o.SdkContext;
import app.location.api.fence.FenceController;
import app.location.api.fence.FenceSink;
import d.a.c.o.handler.AppContext;
import app.wifi.model.WifiInfo;

import java.util.List;

public class HeadingProvider extends ServiceHolder implements FenceController {
   public static final HeadingProvider INSTANCE = new HeadingProvider();
   
   public static HeadingProvider getInstance() {
      return INSTANCE;
   }
   
   @Override
   public List<WifiInfo> getItems() {
      return ((FenceController) getValue()).getItems();
   }
   
   public FenceController getDelegate() {
      return SdkContext.getInstance().getWifi();
   }
   
   @Override
   public boolean register(FenceSink sink) {
      // Both register overloads forward to the delegate's addSink, with or without the AppContext.
      return ((FenceController) getValue()).addSink(sink);
   }
   
   @Override
   public boolean register(FenceSink sink, AppContext context) {
      return ((FenceController) getValue()).addSink(sink, context);
   }
   
   @Override
   public Object createTarget() {
      // Called by ServiceHolder.getValue under its lock until it gives a non-null controller. The
      // delegate comes from getInstance() rather than from getSystemServices or getServices as in
      // the other providers.
      return getDelegate();
   }
   
   @Override
   public boolean isReady() {
      return ((FenceController) getValue()).isReady();
   }
   
   @Override
   public boolean isTriggered() {
      return ((FenceController) getValue()).isTriggered();
   }
   
   @Override
   public int getSize() {
      return ((FenceController) getValue()).getSize();
   }
   
   @Override
   public boolean isInside() {
      return ((FenceController) getValue()).isInside();
   }
   
   @Override
   public WifiInfo getFirst() {
      return ((FenceController) getValue()).getFirst();
   }
}
