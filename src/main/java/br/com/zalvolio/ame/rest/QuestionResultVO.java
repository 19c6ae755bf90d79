/*
 * Question response whose data is a QuestionInfo with only an id.
 */
package br.com.zalvolio.ame.rest;

public class QuestionResultVO {
    public QuestionInfo data;
}
