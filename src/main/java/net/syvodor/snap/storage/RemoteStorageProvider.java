/*
 * Creates a new RemoteStorage on every get(), using a Context and SharedPreferences drawn from two
 * raw injected providers at call time. The casts in get() are the only type check, so a provider
 * yielding another type fails there with a ClassCastException.
 */
package net.syvodor.snap.storage;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class RemoteStorageProvider implements Provider {
  private final Provider contextProvider;
  private final Provider sharedPreferencesProvider;

  public RemoteStorageProvider(Provider contextProvider, Provider sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public final Object get() {
    Provider context = this.contextProvider;
    Provider sharedPreferences = this.sharedPreferencesProvider;
    return new RemoteStorage((Context)context.get(), (SharedPreferences)sharedPreferences.get());
  }
}
