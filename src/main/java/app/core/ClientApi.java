package app.core;

/** The SDK's client API entry point, as RewardedVideoAdWrapper receives it. */
public interface ClientApi {
}
