/*
 * Plain data holder for an account reply: an integer error code, an error message, a lapse string
 * and one nested AccountInfoBean that carries the profile values. Every member is a private field
 * behind a getter and setter that only return or assign it. There is no validation, defaulting or
 * copying, so whatever code fills the object decides what each value holds. Field names are
 * snake_case, so they can match identically named keys one-to-one when the object is filled by
 * field name. Both classes implement Serializable, so an AccountDataBean and its nested account
 * can be serialized together.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a field changes it, and an instance serialized earlier then fails to
 * deserialize.
 */
public class AccountDataBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never assigned; a caller cannot tell an explicit 0 from an
     * absent value.
     */
    private int errno;
    private String lapse;
    private String errmsg;
    /**
     * Null until setAccount is called or the object is filled, so callers reading profile values
     * must check it first.
     */
    private AccountInfoBean account;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getLapse() {
        return lapse;
    }

    public void setLapse(String lapse) {
        this.lapse = lapse;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public AccountInfoBean getAccount() {
        return account;
    }

    public void setAccount(AccountInfoBean account) {
        this.account = account;
    }

    /**
     * Static, so it can be created without an enclosing AccountDataBean instance. It is
     * Serializable because serializing the outer object also writes this field; without it,
     * serializing a bean with a non-null account would throw NotSerializableException.
     */
    public static class AccountInfoBean implements Serializable {

        /**
         * Every profile value, including birthday, start dates, insert_time and identifiers, is
         * kept as a raw String. Nothing here parses or checks the format, so any date comparison
         * or numeric use must convert at the call site.
         */
        private String home_address;
        private String role;
        private String qq;
        private String politician;
        private String nation;
        private String show_name;
        private String wechat;
        private String name;
        private String birthday;
        private String student_study_senior_start_date;
        private String email;
        private String qq_openid;
        private String id_card;
        private String headimg;
        private String native_place;
        private String insert_time;
        private String student_study_senior_class;
        private String wechat_openid;
        private String student_study_junior_class_group;
        private String tel;

        /**
         * These junior-stage fields pair with the senior-stage ones above and behave the same way:
         * plain Strings that stay null until assigned.
         */
        private String student_study_junior_class;
        private String student_study_junior_start_date;
        private String student_study_senior_class_group;

        /**
         * Each getter returns the stored reference unchanged and each setter replaces it, so
         * passing null to a setter clears the value.
         */
        public String getNative_place() {
            return native_place;
        }

        public void setNative_place(String native_place) {
            this.native_place = native_place;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Declared between accessors rather than with the other fields. Its position has no effect
         * on how it is stored, read or serialized.
         */
        private String sex;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getStudent_study_senior_start_date() {
            return student_study_senior_start_date;
        }

        public void setStudent_study_senior_start_date(String student_study_senior_start_date) {
            this.student_study_senior_start_date = student_study_senior_start_date;
        }

        public String getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(String insert_time) {
            this.insert_time = insert_time;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getQq_openid() {
            return qq_openid;
        }

        public void setQq_openid(String qq_openid) {
            this.qq_openid = qq_openid;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getStudent_study_senior_class() {
            return student_study_senior_class;
        }

        public void setStudent_study_senior_class(String student_study_senior_class) {
            this.student_study_senior_class = student_study_senior_class;
        }

        public String getWechat_openid() {
            return wechat_openid;
        }

        public void setWechat_openid(String wechat_openid) {
            this.wechat_openid = wechat_openid;
        }

        public String getHome_address() {
            return home_address;
        }

        public void setHome_address(String home_address) {
            this.home_address = home_address;
        }

        public String getPolitician() {
            return politician;
        }

        public void setPolitician(String politician) {
            this.politician = politician;
        }

        public String getStudent_study_senior_class_group() {
            return student_study_senior_class_group;
        }

        public void setStudent_study_senior_class_group(String student_study_senior_class_group) {
            this.student_study_senior_class_group = student_study_senior_class_group;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getStudent_study_junior_class() {
            return student_study_junior_class;
        }

        public void setStudent_study_junior_class(String student_study_junior_class) {
            this.student_study_junior_class = student_study_junior_class;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStudent_study_junior_class_group() {
            return student_study_junior_class_group;
        }

        public void setStudent_study_junior_class_group(String student_study_junior_class_group) {
            this.student_study_junior_class_group = student_study_junior_class_group;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getStudent_study_junior_start_date() {
            return student_study_junior_start_date;
        }

        public void setStudent_study_junior_start_date(String student_study_junior_start_date) {
            this.student_study_junior_start_date = student_study_junior_start_date;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }
    }
}
