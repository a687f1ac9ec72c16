package app.smartreply;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import smartreply.SmartReply;
import smartreply.SmartReplyAppModule;

public abstract class SmartReplyProvider implements Factory {
   public static SmartReply getSmartReply() {
      // The module's provider is checked for null before it is returned.
      return Preconditions.checkNotNull(SmartReplyAppModule.INSTANCE.smartReplyFeatureProvider());
   }
}
