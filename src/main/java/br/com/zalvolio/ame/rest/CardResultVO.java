/*
 * Card response whose data is a CardInfo carrying only an id.
 */
package br.com.zalvolio.ame.rest;

public class CardResultVO {
    public CardInfo data;
}
