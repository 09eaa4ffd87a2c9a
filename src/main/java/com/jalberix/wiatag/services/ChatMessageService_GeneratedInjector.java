/*
 * Declares the injection call that Hilt_ChatMessageService invokes on its component.
 */
package com.jalberix.wiatag.services;

public interface ChatMessageService_GeneratedInjector {
  void injectChatMessageService(ChatMessageService chatMessageService);
}
