/*
 * Holds the single id carried in QuestionResultVO.data.
 */
package br.com.zalvolio.ame.rest;

public class QuestionInfo {
    public String id;
}
