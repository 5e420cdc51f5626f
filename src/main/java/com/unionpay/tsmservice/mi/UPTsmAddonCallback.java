/*
 * Serves as a Handler.Callback that turns message codes into calls on UPTsmAddon's static
 * routines; synchronized dispatch serializes messages delivered through this callback instance.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class UPTsmAddonCallback
  implements Handler.Callback
{
  final UPTsmAddon addon;

  UPTsmAddonCallback(UPTsmAddon addon)
  {
    this.addon = addon;
  }

  // Dispatches handler messages 0 and 1 to the addon's static handlers.
  public final synchronized boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    // Unknown codes return false, so the Handler falls back to its own handleMessage for them.
    default: 
      return false;
    case 0: 
      UPTsmAddon.onHandlerMessageZero();
      return true;
    case 1: 
      UPTsmAddon.onHandlerMessageOne();
      return true;
    }
  }
}
