package cn.evvitra.ad.inland.ad.adapter;

/**
 * The adapter of the SDK's own ad exchange.
 */
public class EvvitraCustomAdapter {
}
