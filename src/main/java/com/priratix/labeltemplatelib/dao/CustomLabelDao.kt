/*
 * Stores and reads CustomLabelTemplate records through LitePal, with the write methods
 * synchronized on this shared object. Adding and resetting run inside a transaction on the LitePal
 * database: each template's view children are saved before the template itself, and the commit is
 * marked only after every save returns. Reads order templates by tid and pass true to find, so
 * LitePal loads associated data eagerly. Exceptions are caught and printed, so callers get an
 * empty list or null instead of an error.
 */
package com.priratix.labeltemplatelib.dao

import com.priratix.labeltemplatelib.entity.CustomLabelTemplate
import org.litepal.LitePal

/**
 * 自定义标签
 */
object CustomLabelDao {

    /**
     * 新增自定义标签模板
     */
    @Synchronized
    fun addCustomLabelTemplate(template: CustomLabelTemplate) {
        val db = LitePal.getDatabase()
        try {
            if (db.isOpen) {
                db.beginTransaction()
                try {
                    //先添加子表，再添加主表
                    for (customLabelTemplateView in template.customLabelTemplateViewList) {
                        // Children are saved first, before the template that refers to them.
                        customLabelTemplateView.save()
                    }
                    template.save()

                    db.setTransactionSuccessful()
                } catch (numberFormatException: Exception) {
                    numberFormatException.message!!
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // If setTransactionSuccessful was never reached, endTransaction rolls back every save
            // made in this transaction.
            if (db.isOpen && db.inTransaction()) {
                db.endTransaction()
            }
            db.close()
        }
    }

    /**
     * 删除所有自定义标签模板
     */
    @Synchronized
    fun removeAllCustomLabelTemplate() {
        try {
            LitePal.deleteAll(CustomLabelTemplate::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除自定义标签模板
     */
    @Synchronized
    fun removeCustomLabelTemplate(tid: Long) {
        try {
            // tid is a Long, so the quoted value is always a plain number; for example, 5 gives
            // "tid = '5'".
            LitePal.deleteAll(CustomLabelTemplate::class.java, "tid = '${tid}'")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 重置自定义标签模板
     */
    @Synchronized
    fun resetCustomLabelTemplate(list: List<CustomLabelTemplate>) {
        val db = LitePal.getDatabase()
        try {
            if (db.isOpen) {
                db.beginTransaction()
                // The delete runs after beginTransaction, so a failed save that skips
                // setTransactionSuccessful can roll the wipe back along with the inserts.
                LitePal.deleteAll(CustomLabelTemplate::class.java)
                try {
                    for (customLabelTemplate in list) {
                        //先添加子表，再添加主表
                        for (customLabelTemplateView in customLabelTemplate.customLabelTemplateViewList) {
                            customLabelTemplateView.save()
                        }
                        customLabelTemplate.save()
                    }
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (db.isOpen && db.inTransaction()) {
                db.endTransaction()
            }
            db.close()
        }
    }

    /**
     * 获取自定义标签模板
     */
    fun getCustomLabelTemplates(): List<CustomLabelTemplate>? {
        try {
            return LitePal.order("tid asc").find(CustomLabelTemplate::class.java, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the query throws.
        return emptyList()
    }

    /**
     * 根据id获取自定义标签模板
     */
    fun getCustomLabelTemplateById(tid: Long): CustomLabelTemplate? {
        try {
            return LitePal.where("tid = '${tid}'").findFirst(CustomLabelTemplate::class.java, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also the result when the query throws; findFirst gives null when no row matches.
        return null
    }
}
