/*
 * Carries the limit and page values for a FAQ query as ints, both zero when not set.
 */
package br.com.zalvolio.ame.rest;

public class FaqRequest {
    public int limit;
    public int page;
}
