/*
 * Flat record for one blog post. Unlike BlogResultVO.ResultsListItem it has no nome field. Every
 * value, including id and dataPublicacao, is held as a string except the numeric usuario.
 */
package br.com.zalvolio.ame.rest;

public class BlogInfo {
    public String id;
    public String titulo;
    public int usuario;
    public String secao;
    public String conteudo;
    public String imagemPost;
    public String fonte;
    public String linkfonte;
    public String linkAmigavel;
    public String dataPublicacao;
    public String status;
    public String categoria;
    public String video;
}
