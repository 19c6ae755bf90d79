/*
 * Holds an authors response as a data array of Author records, with public fields and no behavior.
 */
package br.com.zalvolio.ame.rest;

public class AuthorsResultVO {

    public Author[] data;

    /**
     * Author is a non-static inner class, so each instance can only be created with an enclosing
     * AuthorsResultVO.
     */
    public class Author {
        public String nome;
        public int id;
        public String la_titulo;
        public String imgHeaderG;
        public String imgIndex;
        public String imgHeaderP;
        public String imgPaginacao;
        public String meudiagnostico;
        public String coisasquegosto;
        public String quemsoueu;
        public String tituloblog;
        public String contato;
        public int nivel;
        public int ordem;
        public int autor;
        public String usuario;
    }

}
