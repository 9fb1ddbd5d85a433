/*
 * One package-visible mutable field, which is null until assigned.
 */
package app.core;

/** Holds the rewarded-video controller that deferred service calls go to. */
final class ServiceClient {
    RewardedVideoController service;
}
