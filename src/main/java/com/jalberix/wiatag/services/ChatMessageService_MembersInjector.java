/*
 * Supplies a ChatMessageService with five dependencies: the two it inherits from
 * ActionsBaseService, plus its chat-sending use case, its chat-saving use case and an event
 * observable. The constructor stores one Dagger provider per dependency. injectMembers asks each
 * provider once and writes each result into the service through a static setter. The inherited
 * fields go through ActionsBaseService_MembersInjector's setters, so the names of the base-class
 * fields are written in one place only.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatMessageService_MembersInjector implements MembersInjector<ChatMessageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider;

  private final Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public ChatMessageService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendChatMessageUseCaseProvider = sendChatMessageUseCaseProvider;
    this.saveChatMessageUseCaseProvider = saveChatMessageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  // Only forwards to the constructor. All five provider types differ, so passing arguments in the
  // wrong order fails to compile rather than misassigning a field.
  public static MembersInjector<ChatMessageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new ChatMessageService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendChatMessageUseCaseProvider, saveChatMessageUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(ChatMessageService instance) {
    // Base-class fields are set first, then the service's own fields. Each provider's get() is
    // called exactly once per injectMembers call, and a provider that throws leaves the later
    // fields unset.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendChatMessageUseCase(instance, sendChatMessageUseCaseProvider.get());
    injectSaveChatMessageUseCase(instance, saveChatMessageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  // Assigns straight to the field, so sendChatMessageUseCase must remain accessible from this
  // package.
  public static void injectSendChatMessageUseCase(ChatMessageService instance,
      SendChatMsgUseCase sendChatMessageUseCase) {
    instance.sendChatMessageUseCase = sendChatMessageUseCase;
  }

  public static void injectSaveChatMessageUseCase(ChatMessageService instance,
      SaveChatMessageUseCase saveChatMessageUseCase) {
    instance.saveChatMessageUseCase = saveChatMessageUseCase;
  }

  // Same direct assignment. No null check is made, so a null argument is stored as given.
  public static void injectEventObservable(ChatMessageService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
