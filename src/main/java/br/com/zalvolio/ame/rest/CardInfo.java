/*
 * Holds the single id carried in CardResultVO.data.
 */
package br.com.zalvolio.ame.rest;

public class CardInfo {
    public String id;
}
