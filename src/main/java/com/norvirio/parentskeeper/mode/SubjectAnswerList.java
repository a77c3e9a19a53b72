/*
 * Holds one question-style record: a title, a problem type, an attached file URL and type, four
 * option texts a to d each paired with an image string, the two strings sub_answer and
 * sub_answerchild, and a boolean mark. Every value except the mark is a String, stored as passed
 * without parsing or checks. Objects are either made empty and filled by setters or built in one
 * call by the full constructor; toString prints every field in a fixed order.
 */
package com.norvirio.parentskeeper.mode;

public class SubjectAnswerList {
    /**
     * The option image fields are declared in the order d, b, c, then a, and the constructor
     * follows this same order.
     */
    private String sub_answer_d_img;
    private String sub_answerchild;
    private String sub_answer_b_img;
    private String sub_answer;
    private String sub_answer_c_img;
    private String sub_file_url;
    private String sub_file_type;
    private String sub_problem_type;
    private String sub_title;
    private String sub_answer_a_img;
    private String sub_answer_a;
    private String sub_answer_b;
    private String sub_answer_c;
    private String sub_answer_d;
    /**
     * Stays false after the no-argument constructor until setSub_is_right is called.
     */
    private boolean sub_is_right;

    public SubjectAnswerList() {
    }

    /**
     * Fourteen String parameters come before the boolean, in field declaration order rather than
     * grouped by option, so swapping two of them still compiles and stores values in the wrong
     * fields; for example, passing an option's text where sub_answer_d_img is expected puts that
     * text in the image field.
     */
    public SubjectAnswerList(String sub_answer_d_img, String sub_answerchild, String sub_answer_b_img,
                             String sub_answer, String sub_answer_c_img, String sub_file_url, String sub_file_type,
                             String sub_problem_type, String sub_title, String sub_answer_a_img,
                             String sub_answer_a, String sub_answer_b, String sub_answer_c, String sub_answer_d,
                             boolean sub_is_right) {
        // Calls Object's no-argument constructor, which Java runs implicitly anyway, so removing
        // it changes nothing.
        super();
        this.sub_answer_d_img = sub_answer_d_img;
        this.sub_answerchild = sub_answerchild;
        this.sub_answer_b_img = sub_answer_b_img;
        this.sub_answer = sub_answer;
        this.sub_answer_c_img = sub_answer_c_img;
        this.sub_file_url = sub_file_url;
        this.sub_file_type = sub_file_type;
        this.sub_problem_type = sub_problem_type;
        this.sub_title = sub_title;
        this.sub_answer_a_img = sub_answer_a_img;
        this.sub_answer_a = sub_answer_a;
        this.sub_answer_b = sub_answer_b;
        this.sub_answer_c = sub_answer_c;
        this.sub_answer_d = sub_answer_d;
        this.sub_is_right = sub_is_right;
    }

    public String getSub_answer_d_img() {
        return sub_answer_d_img;
    }

    public void setSub_answer_d_img(String sub_answer_d_img) {
        this.sub_answer_d_img = sub_answer_d_img;
    }

    public String getSub_answerchild() {
        return sub_answerchild;
    }

    public void setSub_answerchild(String sub_answerchild) {
        this.sub_answerchild = sub_answerchild;
    }

    public String getSub_answer_b_img() {
        return sub_answer_b_img;
    }

    public void setSub_answer_b_img(String sub_answer_b_img) {
        this.sub_answer_b_img = sub_answer_b_img;
    }

    public String getSub_answer() {
        return sub_answer;
    }

    public void setSub_answer(String sub_answer) {
        this.sub_answer = sub_answer;
    }

    public String getSub_answer_c_img() {
        return sub_answer_c_img;
    }

    public void setSub_answer_c_img(String sub_answer_c_img) {
        this.sub_answer_c_img = sub_answer_c_img;
    }

    public String getSub_file_url() {
        return sub_file_url;
    }

    public void setSub_file_url(String sub_file_url) {
        this.sub_file_url = sub_file_url;
    }

    public String getSub_file_type() {
        return sub_file_type;
    }

    public void setSub_file_type(String sub_file_type) {
        this.sub_file_type = sub_file_type;
    }

    public String getSub_problem_type() {
        return sub_problem_type;
    }

    public void setSub_problem_type(String sub_problem_type) {
        this.sub_problem_type = sub_problem_type;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_answer_a_img() {
        return sub_answer_a_img;
    }

    public void setSub_answer_a_img(String sub_answer_a_img) {
        this.sub_answer_a_img = sub_answer_a_img;
    }

    public String getSub_answer_a() {
        return sub_answer_a;
    }

    public void setSub_answer_a(String sub_answer_a) {
        this.sub_answer_a = sub_answer_a;
    }

    public String getSub_answer_b() {
        return sub_answer_b;
    }

    public void setSub_answer_b(String sub_answer_b) {
        this.sub_answer_b = sub_answer_b;
    }

    public String getSub_answer_c() {
        return sub_answer_c;
    }

    public void setSub_answer_c(String sub_answer_c) {
        this.sub_answer_c = sub_answer_c;
    }

    public String getSub_answer_d() {
        return sub_answer_d;
    }

    public void setSub_answer_d(String sub_answer_d) {
        this.sub_answer_d = sub_answer_d;
    }

    /**
     * The is prefix on this boolean getter makes JavaBeans-style tools see a property named
     * sub_is_right.
     */
    public boolean isSub_is_right() {
        return sub_is_right;
    }

    public void setSub_is_right(boolean sub_is_right) {
        this.sub_is_right = sub_is_right;
    }

    /**
     * Prints the fields in declaration order, showing any field that was never set as null.
     */
    @Override
    public String toString() {
        return "SubjectAnswerList [sub_answer_d_img=" + sub_answer_d_img + ", sub_answerchild=" + sub_answerchild + ", sub_answer_b_img=" + sub_answer_b_img + ", sub_answer=" + sub_answer + ", sub_answer_c_img=" + sub_answer_c_img + ", sub_file_url=" + sub_file_url + ", sub_file_type=" + sub_file_type + ", sub_problem_type=" + sub_problem_type + ", sub_title=" + sub_title + ", sub_answer_a_img=" + sub_answer_a_img + ", sub_answer_a=" + sub_answer_a + ", sub_answer_b=" + sub_answer_b + ", sub_answer_c=" + sub_answer_c + ", sub_answer_d=" + sub_answer_d + ", sub_is_right=" + sub_is_right + "]";
    }


}
