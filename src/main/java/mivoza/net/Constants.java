package mivoza.net;

/**
 * Shared constants of the bot's strategies. None are defined yet.
 */
public interface Constants {

}
