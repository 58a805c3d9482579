/*
 * Maps OrderInvoiceThird domain objects to and from InOrderInvoiceThird rows through one injected
 * mapper. Writes convert the entity with commonConversion and hand the row to a selective insert
 * or update. Every lookup builds an example with one or two equality criteria, selects the
 * matching rows and turns only the first into a domain object with transform, returning null when
 * nothing matches. Status and push status are enums on the entity and byte values in the row.
 */
package com.brivitra.domain.application.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderInvoiceThirdMapper;
import com.brivitra.partner.platform.model.InOrderInvoiceThird;
import com.brivitra.partner.platform.model.InOrderInvoiceThirdExample;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 开票订单
 */
@Component
public class OrderInvoiceThirdRepository implements Repository<OrderInvoiceThird, OrderInvoiceThirdId> {

    @Autowired
    private InOrderInvoiceThirdMapper inOrderInvoiceThirdMapper;

    /**
     * Returns null for any id without querying, so entities are loaded only through the
     * number-based lookups below.
     */
    @Override
    public OrderInvoiceThird fromId(OrderInvoiceThirdId orderInvoiceThirdId) {
        return null;
    }

    @Override
    public void update(OrderInvoiceThird orderInvoiceThird) {
        // Selective update by primary key, so the entity must already carry an id; fields left
        // null in the row keep their stored column values.
        InOrderInvoiceThird inOrderInvoiceThird = this.commonConversion(orderInvoiceThird);
        inOrderInvoiceThirdMapper.updateByPrimaryKeySelective(inOrderInvoiceThird);
        // Writes the row's id back onto the entity; with no id on the entity this wraps a null.
        orderInvoiceThird.setId(new OrderInvoiceThirdId(inOrderInvoiceThird.getId()));
    }

    @Override
    public void save(OrderInvoiceThird orderInvoiceThird) {
        InOrderInvoiceThird inOrderInvoiceThird = this.commonConversion(orderInvoiceThird);
        // Selective insert; the entity is not given a generated key here, so a later update needs
        // the id set some other way.
        inOrderInvoiceThirdMapper.insertSelective(inOrderInvoiceThird);
    }

    /**
     * 根据商户单据号和appId查询
     * @param outSerialNo
     * @param appId
     * @return
     */
    public OrderInvoiceThird fromOutSerialNoAndAppId(String outSerialNo, String appId){
        // First match on merchant document number and app id, or null. No ordering is set, so with
        // duplicates any row may come back.
        InOrderInvoiceThirdExample inOrderInvoiceThirdExample = new InOrderInvoiceThirdExample();
        // Both criteria are joined with AND, so a merchant document number only matches within the
        // given app.
        inOrderInvoiceThirdExample.createCriteria().andOutSerialNoEqualTo(outSerialNo).andAppidEqualTo(appId);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(inOrderInvoiceThirdExample);
        if (dataList != null && dataList.size() > 0){
            // No ordering is set, so if several rows match, which one comes first is up to the
            // database.
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据平台发票号和appId查询
     * @param serialNo
     * @param appId
     * @return
     */
    public OrderInvoiceThird fromSerialNoAndAppId(String serialNo, String appId){
        // First match on platform invoice number and app id, or null.
        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andSerialNoEqualTo(serialNo).andAppidEqualTo(appId);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据外部系统开票流水号来获取领域对象
     *
     * @param outSerialNo 外部开票流水号
     * @return 领域对象
     */
    public OrderInvoiceThird fromOutSerialNo(String outSerialNo) {

        // A null number fails fast with NullPointerException carrying this message, before any
        // query runs.
        Objects.requireNonNull(outSerialNo, "外部开票流水号不能为空");

        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andOutSerialNoEqualTo(outSerialNo);

        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);

        // A null list and an empty list both end in a null return, so callers only need a null
        // check.
        if (dataList != null && dataList.size() > 0) {
            return this.transform(dataList.get(0));
        }

        return null;
    }

    /**
     * 根据开票流水号来获取领域对象
     *
     * @param serialNo 开票流水号
     * @return 领域对象
     */
    public OrderInvoiceThird fromSerialNo(String serialNo) {

        Objects.requireNonNull(serialNo, "开票流水号不能为空");

        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);

        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);

        if (dataList != null && dataList.size() > 0) {
            return this.transform(dataList.get(0));
        }

        return null;
    }

    /**
     * 根据订单号来获取领域对象
     *
     * @param orderNumber 订单号
     * @return 领域对象
     */
    public OrderInvoiceThird fromOrderNumber(String orderNumber) {

        Objects.requireNonNull(orderNumber, "订单号不能为空");

        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andOrderNumberEqualTo(orderNumber);

        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);

        if (dataList != null && dataList.size() > 0) {
            return this.transform(dataList.get(0));
        }

        return null;
    }

    /**
     * PO转domain
     */
    private OrderInvoiceThird transform(InOrderInvoiceThird inOrderInvoiceThird) {

        // Status and push status are unboxed with byteValue, so a row with either column null
        // throws NullPointerException here instead of producing an entity.
        return new OrderInvoiceThird(
                new OrderInvoiceThirdId(inOrderInvoiceThird.getId()),
                inOrderInvoiceThird.getOrderNumber(),inOrderInvoiceThird.getOutSerialNo(),inOrderInvoiceThird.getSerialNo(),inOrderInvoiceThird.getAppid(),
                inOrderInvoiceThird.getCallBackUrl(), OrderInvoiceThird.Status.getStatus(inOrderInvoiceThird.getStatus().byteValue()),
                OrderInvoiceThird.PushStatus.getPushStatus(inOrderInvoiceThird.getPushStatus().byteValue()),
                inOrderInvoiceThird.getCreateTime(),inOrderInvoiceThird.getUpdateTime());
    }

    /**
     * domain转DO
     */
    private InOrderInvoiceThird commonConversion(OrderInvoiceThird orderInvoiceThird) {
        InOrderInvoiceThird inOrderInvoiceThird = new InOrderInvoiceThird();
        // copyProperties copies only properties whose names and types match; id, status and push
        // status are held as objects on the entity, so they are set by hand below.
        BeanUtils.copyProperties(orderInvoiceThird,inOrderInvoiceThird);
        //id不为空的时候
        if (orderInvoiceThird.getId() != null) {
            // A new entity has no id, so the key stays unset and the insert leaves it to the
            // database.
            inOrderInvoiceThird.setId(orderInvoiceThird.getId().getId());
        }
        // A null status stays null in the row, so a selective update leaves that column unchanged;
        // the same holds for push status below.
        if(Objects.nonNull(orderInvoiceThird.getStatus())){
            inOrderInvoiceThird.setStatus(orderInvoiceThird.getStatus().value);
        }
        if(Objects.nonNull(orderInvoiceThird.getPushStatus())){
            inOrderInvoiceThird.setPushStatus(orderInvoiceThird.getPushStatus().value);
        }
        return inOrderInvoiceThird;
    }
}
