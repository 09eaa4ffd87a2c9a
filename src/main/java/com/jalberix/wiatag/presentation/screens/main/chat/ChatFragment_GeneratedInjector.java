package com.jalberix.wiatag.presentation.screens.main.chat;

/**
 * Entry point through which a ChatFragment instance receives its injected fields.
 */
public interface ChatFragment_GeneratedInjector {
  void injectChatFragment(ChatFragment chatFragment);
}
